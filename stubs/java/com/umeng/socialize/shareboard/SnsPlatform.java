package com.umeng.socialize.shareboard;

/**
 * Stand-in for the share SDK's share-board entry (not served by Maven Central): the board hands one
 * to its listener beside the platform picked.
 */
public class SnsPlatform {
}
