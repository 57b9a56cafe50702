// Stand-in for Umeng share's SnsPlatform: the share-board entry the user tapped.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
