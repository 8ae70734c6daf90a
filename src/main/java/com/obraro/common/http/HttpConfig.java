/*
 * Declares an empty class with no fields or methods.
 */
package com.obraro.common.http;

public class HttpConfig {
}
