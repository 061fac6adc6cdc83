/*
 * Callback receiving a finished DataReader; also declares an error code constant.
 */
package com.cyneno.android.tool.data;

public interface DataReaderListener {

    int EXTRACT_DATA_ERROR = 0x00FFFFE0;

    void onFinish(DataReader dataReader);
}
