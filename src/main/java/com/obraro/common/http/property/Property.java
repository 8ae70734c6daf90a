/*
 * Single-action contract for starting a configured request; BaseProperty implements it.
 */
package com.obraro.common.http.property;

public interface Property {

    void execute();
}
