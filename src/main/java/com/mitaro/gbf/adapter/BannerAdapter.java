package com.mitaro.gbf.adapter;

/**
 * 轮播图的Adapter: only the type of ProductUpdateActivity's unused field; nothing creates it.
 */
public class BannerAdapter {
}
