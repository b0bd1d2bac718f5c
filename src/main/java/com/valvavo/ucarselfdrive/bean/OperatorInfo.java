package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class OperatorInfo implements Serializable {

    private boolean thirdLoginOpen;
    private boolean showAliLogin;
    private boolean showJDLogin;
    private boolean showUnionLogin;

    public boolean isThirdLoginOpen() {
        return thirdLoginOpen;
    }

    public boolean isShowAliLogin() {
        return showAliLogin;
    }

    public boolean isShowJDLogin() {
        return showJDLogin;
    }

    public boolean isShowUnionLogin() {
        return showUnionLogin;
    }

    private boolean showChargeTab;

    public boolean isShowChargeTab() {
        return showChargeTab;
    }
}
