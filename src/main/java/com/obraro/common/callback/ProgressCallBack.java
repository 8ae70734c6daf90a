/*
 * Subtype of CallBack that adds no methods of its own.
 */
package com.obraro.common.callback;

public interface ProgressCallBack<T> extends CallBack<T> {

}
