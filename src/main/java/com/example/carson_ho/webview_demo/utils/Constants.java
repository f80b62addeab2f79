package com.example.carson_ho.webview_demo.utils;

/**
 * Company, contact email and update date joined into Yssm's privacy policy text; placeholders.
 */
public class Constants {
    public static final String Company = "示例公司";
    public static final String Email = "privacy@example.com";
    public static final String Date = "2026年12月16日";
}
