/*
 * A two-choice slider: a left and a right label sit over a track, and a thumb half the track's
 * width slides between the halves to mark the chosen side. The three-argument constructor only
 * reads attributes; the other two also inflate slide_chose_layout and call onFinishInflate, which
 * sizes the children, applies text and colours and wires the label taps. Taps and setChecked share
 * two fields: checked, true for the left side, and slideOffset, the thumb's travel, which stays 0
 * until a focus change, a tap or setChecked fills it in. Listeners hear only of taps that change
 * side, never of setChecked.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.R;
import com.android.applibrary.utils.DensityUtils;

/**
 * 左右滑动选择的控件
 */
public class MySlideButton extends LinearLayout {

    private String leftText;
    private String rightText;
    /**
     * leftTextColor always goes to the selected side's label and rightTextColor to the other, so
     * the colours move between the labels rather than staying with them.
     */
    private int leftTextColor;
    private int rightTextColor;
    /**
     * Read in pixels; the default of 14 is taken as 14 raw pixels.
     */
    private int textSize;

    private final int slideBackgroundRes;
    private final int courseBackgroundRes;
    /**
     * Track size in pixels; the attribute defaults 136 and 26 are used as raw pixels. The frame
     * and the track get this size, and the thumb gets half the width.
     */
    private final int viewWidth;
    private final int viewHeight;
    private final int textPadding;

    private FrameLayout layoutFrame;
    private TextView leftTextView;
    private TextView rightTextView;
    private TextView moveBackgroundView;
    private ImageView moveImageView;

    /**
     * Starts true, so the left side is selected before any tap or setChecked call.
     */
    private boolean checked = true;
    private Context context;

    private SlideChangedListener slideChangedListener;
    private OnSelectListener onSelectListener;
    /**
     * Half the track's width in pixels; 0 means it is not yet known.
     */
    private int slideOffset;

    public MySlideButton(Context context) {
        this(context, null);
    }

    public MySlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Inflation runs after the attribute fields are set, because onFinishInflate reads them.
        // Inflating the child layout does not call this view's onFinishInflate, so it is called
        // here for a button built in code; from a layout file the inflater calls it once more,
        // which sets the same again.
        inflateLayout(context);
        onFinishInflate();
    }


    /**
     * Fills the attribute fields and recycles the TypedArray; inflating and wiring the children
     * happen only in the two-argument constructor.
     */
    public MySlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.mySlideButton, defStyleAttr, 0);
        leftText = typedArray.getString(R.styleable.mySlideButton_text_left);
        rightText = typedArray.getString(R.styleable.mySlideButton_text_right);
        leftTextColor = typedArray.getColor(R.styleable.mySlideButton_textcolor_left, Color.WHITE);
        rightTextColor = typedArray.getColor(R.styleable.mySlideButton_textcolor_right, Color.WHITE);
        textSize = typedArray.getDimensionPixelSize(R.styleable.mySlideButton_text_size, 14);

        slideBackgroundRes = typedArray.getResourceId(R.styleable.mySlideButton_view_backgound, R.drawable.default_slide_button_slide_background);
        courseBackgroundRes = typedArray.getResourceId(R.styleable.mySlideButton_course_background, R.drawable.default_slide_button_curse_backround);
        viewWidth = (int) typedArray.getDimension(R.styleable.mySlideButton_view_width, 136);
        viewHeight = (int) typedArray.getDimension(R.styleable.mySlideButton_view_height, 26);
        textPadding = (int) typedArray.getDimension(R.styleable.mySlideButton_text_padding, 4);
        typedArray.recycle();
    }

    private void inflateLayout(Context context) {
        // Attaches the children directly to this LinearLayout; onFinishInflate finds them by id,
        // so this must run first.
        LayoutInflater.from(context).inflate(R.layout.slide_chose_layout, this, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Recomputed on every focus change, gained or lost; with a 136-pixel track this gives 68,
        // the thumb's own width.
        slideOffset = moveBackgroundView.getMeasuredWidth() / 2;
        // 最终显示的位置
        Matrix finalMatrix = new Matrix();
        finalMatrix.postTranslate(slideOffset, 0);
        moveImageView.setImageMatrix(finalMatrix);
        super.onWindowFocusChanged(hasWindowFocus);

    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * Moves the selection without telling either listener. The work is posted to run later on the
     * UI thread, by when the children may have been measured. isChecked must not be null, since
     * the runnable unboxes it.
     */
    public void setChecked(final Boolean isChecked) {
        this.post(new Runnable() {
            @Override
            public void run() {
                // Fallback when nothing has been measured yet: half the configured track width.
                if (slideOffset == 0) {
                    // With a 136-pixel width this gives 68, so the thumb travels exactly one half
                    // of the track.
                    slideOffset = viewWidth / 2;
                }
                TranslateAnimation animation;
                // Only a change of side animates: the same side returns early, left to right
                // slides from 0 to slideOffset, and right to left slides from slideOffset back to
                // 0.
                if (checked) {
                    if (isChecked) {
                        return;
                    }
                    animation = new TranslateAnimation(0, slideOffset, 0, 0);
                } else {
                    if (isChecked) {
                        animation = new TranslateAnimation(slideOffset, 0, 0, 0);
                    } else {
                        return;
                    }
                }
                // setFillAfter keeps the thumb drawn at its end position after the 300 ms run;
                // without it the thumb would snap back to its laid-out place.
                animation.setFillAfter(true);
                animation.setDuration(300);
                moveImageView.startAnimation(animation);
                // checked changes when the runnable runs, before the slide ends, so getChecked
                // reports the new side while the thumb is still moving.
                checked = isChecked;
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Colours follow checked as it stands when the slide ends, so a change
                        // made in the meantime decides them.
                        if (checked) {
                            leftTextView.setTextColor(leftTextColor);
                            rightTextView.setTextColor(rightTextColor);
                        } else {
                            leftTextView.setTextColor(rightTextColor);
                            rightTextView.setTextColor(leftTextColor);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        // Looks up the five children, sizes the frame and the track to viewWidth by viewHeight and
        // the thumb to half that width, applies text, colours and padding, then wires the label
        // taps. The starting colours match checked being true.
        super.onFinishInflate();
        leftTextView = (TextView) findViewById(R.id.tx_left);
        rightTextView = (TextView) findViewById(R.id.tx_right);
        layoutFrame = (FrameLayout) findViewById(R.id.fr_layout);
        moveBackgroundView = (TextView) findViewById(R.id.tx_move_background);
        moveImageView = (ImageView) findViewById(R.id.img_move_tink);
        leftTextView.setText(leftText);
        leftTextView.setTextColor(leftTextColor);
        // textSize is in pixels, so it goes through DensityUtils.px2dip and is then set in dip
        // units.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.px2dip(context, textSize));
        rightTextView.setText(rightText);
        rightTextView.setTextColor(rightTextColor);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.px2dip(context, textSize));
        ViewGroup.LayoutParams params = layoutFrame.getLayoutParams();
        params.width = viewWidth;
        params.height = viewHeight;
        layoutFrame.setLayoutParams(params);
        ViewGroup.LayoutParams trackParams = moveBackgroundView.getLayoutParams();
        trackParams.width = viewWidth;
        trackParams.height = viewHeight;
        moveBackgroundView.setLayoutParams(trackParams);
        moveBackgroundView.setBackgroundResource(slideBackgroundRes);
        ViewGroup.LayoutParams thumbParams = moveImageView.getLayoutParams();
        thumbParams.width = viewWidth / 2;
        thumbParams.height = viewHeight;
        moveImageView.setLayoutParams(thumbParams);
        moveImageView.setBackgroundResource(courseBackgroundRes);
        leftTextView.setPadding(textPadding, textPadding, textPadding, textPadding);
        rightTextView.setPadding(textPadding, textPadding, textPadding, textPadding);

        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no focus change has set slideOffset yet, it is taken from the track's
                // measured width, with no fallback to viewWidth.
                if (slideOffset == 0) {
                    slideOffset = moveBackgroundView.getMeasuredWidth() / 2;
                }
                // A tap on the side already selected does nothing. Otherwise the thumb slides from
                // slideOffset back to 0 over 251 ms, decelerating, and the colours swap at once
                // rather than when the slide ends.
                if (!checked) {
                    TranslateAnimation animation = new TranslateAnimation(slideOffset, 0, 0, 0);
                    checked = true;
                    animation.setFillAfter(true);
                    animation.setDuration(251);
                    animation.setInterpolator(new DecelerateInterpolator());
                    moveImageView.startAnimation(animation);
                    leftTextView.setTextColor(leftTextColor);
                    rightTextView.setTextColor(rightTextColor);
                    // slideChangedListener is told first, then onSelectListener; either may be
                    // null.
                    if (slideChangedListener != null) {
                        slideChangedListener.onChanged();
                    }
                    if (onSelectListener != null) {
                        onSelectListener.leftClick();
                    }
                }

            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideOffset == 0) {
                    slideOffset = moveBackgroundView.getMeasuredWidth() / 2;
                }
                // The reverse of the left tap: the thumb slides from 0 to slideOffset and the
                // labels take the swapped colours.
                if (checked) {
                    TranslateAnimation animation = new TranslateAnimation(0, slideOffset, 0, 0);
                    checked = false;
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setFillAfter(true);
                    animation.setDuration(251);
                    moveImageView.startAnimation(animation);
                    leftTextView.setTextColor(rightTextColor);
                    rightTextView.setTextColor(leftTextColor);
                    if (slideChangedListener != null) {
                        slideChangedListener.onChanged();
                    }
                    if (onSelectListener != null) {
                        onSelectListener.rightClick();
                    }
                }
            }
        });
    }

    /**
     * Told after each tap that changes side, without saying which side.
     */
    public interface SlideChangedListener {
        public void onChanged();
    }

    public SlideChangedListener getSlideChangedListener() {
        return slideChangedListener;
    }

    public void setSlideChangedListener(SlideChangedListener slideChangedListener) {
        this.slideChangedListener = slideChangedListener;
    }

    /**
     * Told which side a tap selected; like the SlideChangedListener, only when the tap changes the
     * side.
     */
    public interface OnSelectListener {
        void leftClick();

        void rightClick();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

}
