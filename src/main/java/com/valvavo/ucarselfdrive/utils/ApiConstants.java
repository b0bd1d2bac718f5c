package com.valvavo.ucarselfdrive.utils;

/**
 * Paths of the backend's requests; NetworkManager resolves them against AppSettings.serverAddress.
 */
public class ApiConstants {
}
