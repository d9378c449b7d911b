package oms.mmc.versionhelper;

/**
 * The application's version helper (MMCApplication.getVersionHelper); the tree calls no member
 * of it beyond creating it.
 */
public class VersionHelper {
}
