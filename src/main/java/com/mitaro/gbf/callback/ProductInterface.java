package com.mitaro.gbf.callback;

/**
 * Single-method callback passing one boolean flag to its implementer.
 */
public interface ProductInterface {
    void setShooping(boolean
                             b);
}
