/*
 * Holds a single callback interface that receives a String result.
 */
package com.study.vascular.ui.contract;

public class TextCallbackContract {

    public interface TextCallback {

        void onResult(String text);
    }
}
