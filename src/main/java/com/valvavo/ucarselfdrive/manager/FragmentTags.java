package com.valvavo.ucarselfdrive.manager;

/**
 * Tags of the fragments the main page puts into its bottom panel.
 */
public class FragmentTags {
    public static final String BOTTOM_FRAGMENT_TAG = "bottom_fragment";
}
