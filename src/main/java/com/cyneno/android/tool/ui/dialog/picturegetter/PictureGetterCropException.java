/*
 * Unchecked exception carrying only a detail message, so callers need not declare it.
 */
package com.cyneno.android.tool.ui.dialog.picturegetter;

@SuppressWarnings("serial")
public class PictureGetterCropException extends RuntimeException {

    public PictureGetterCropException(String detailMessage) {
        super(detailMessage);
    }
}
