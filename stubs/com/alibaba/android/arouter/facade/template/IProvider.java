package com.alibaba.android.arouter.facade.template;

/**
 * Stand-in for ARouter's IProvider: marks a routed service; navigation() on its path answers a
 * new instance.
 */
public interface IProvider {
}
