/*
 * Maps a sex flag, a hand flag and an algorithm type to asset file names and directories for
 * animations and data. Every method is a pure lookup with no state, so passing the same arguments
 * to a file method and its directory method pairs a JSON file with its images.
 */
package com.study.vascular.manager;

public class AnimationAssets {
    private static final String TAG = "AnimationAssets";

    /**
     * Only sex 0 selects overanimation.json. Any other value, including negative ones, falls
     * through to the molly variant.
     */
    public static String getAnimationFile(int sex) {
        if (sex == 0) {
            return "overanimation.json";
        }
        return "molly_over.json";
    }

    /**
     * Hand values 1 and -1 share one branch and every other hand value takes the other.
     * getHandImageDir splits the same way.
     */
    public static String getHandAnimationFile(int sex, int hand) {
        if (sex == 0) {
            if (1 == hand || -1 == hand) {
                return "left_hand.json";
            }
            return "right_hand.json";
        }
        if (1 == hand || -1 == hand) {
            return "molly_right.json";
        }
        return "molly_left.json";
    }

    public static String getAnimationImageDir(int sex) {
        if (sex == 0) {
            return "images/overanimation/";
        }
        return "images/molly_over/";
    }

    public static String getHandImageDir(int sex, int hand) {
        if (sex == 0) {
            if (1 == hand || -1 == hand) {
                return "images/0/";
            }
            return "images/6/";
        }
        if (1 == hand || -1 == hand) {
            return "images/molly_right/";
        }
        return "images/molly_left/";
    }

    /**
     * Both directory-name methods need sex exactly 1 and algorithm type 2 or 8 for the molly
     * directory. For example, sex 1 with type 3 still gets the default.
     */
    public static String getDataDirName(int sex, int algorithmType) {
        if (sex == 1 && (algorithmType == 2 || algorithmType == 8)) {
            return "molly_data";
        }
        return "data";
    }

    public static String getImageDirName(int sex, int algorithmType) {
        if (sex == 1 && (algorithmType == 2 || algorithmType == 8)) {
            return "images/molly";
        }
        return "images/";
    }
}
