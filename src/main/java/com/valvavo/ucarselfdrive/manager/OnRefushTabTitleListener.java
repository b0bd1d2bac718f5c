package com.valvavo.ucarselfdrive.manager;

/**
 * Asked to load the operator again, as the rent-type tabs depend on it and on the user.
 */
public interface OnRefushTabTitleListener {
    /**
     * The tabs depend on the operator and on the user, so both are loaded again.
     */
    void onRefresh();
}
