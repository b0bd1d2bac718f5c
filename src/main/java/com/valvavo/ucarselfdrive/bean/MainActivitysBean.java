package com.valvavo.ucarselfdrive.bean;

/**
 * A campaign shown on the main screen: its page (link), detailPage "1" when the app does not open
 * that page itself, and whether the page may be shared. Posted on the EventBus when the user opens it.
 */
public class MainActivitysBean {

    private String id;
    private String title;
    private String link;
    private String detailPage;
    private boolean canShare;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    /**
     * Compare with "1".equals(...); any other value, null included, means the app opens the link
     * itself.
     */
    public String getDetailPage() {
        return detailPage;
    }

    public boolean canShare() {
        return canShare;
    }
}
