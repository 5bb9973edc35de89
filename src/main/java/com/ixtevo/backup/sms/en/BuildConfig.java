package com.ixtevo.backup.sms.en;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
