package com.mitaro.gbf.callback;

/**
 * Single-method callback telling its implementer whether the product went into the cart.
 */
public interface ProductInterface {
    void setShooping(boolean isShoop);
}
