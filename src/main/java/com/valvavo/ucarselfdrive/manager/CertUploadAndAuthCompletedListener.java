package com.valvavo.ucarselfdrive.manager;

/**
 * Told when the user's certificate upload or Zhima authorisation has completed, so the user's state is refreshed.
 */
public interface CertUploadAndAuthCompletedListener {
    /**
     * Called after the certificate upload finishes; implementers then refresh user state.
     */
    void onCertUploadCompleted();

    /**
     * Called after Zhima authorisation finishes; implementers then refresh user state.
     */
    void onAlipayZhimaAuthCompleted();
}
