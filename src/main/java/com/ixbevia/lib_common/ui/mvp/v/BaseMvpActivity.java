/*
 * Base screen that creates its presenter by reflection from its own generic argument, then wires
 * view and model, and clears the view on destroy.
 */
package com.ixbevia.lib_common.ui.mvp.v;

import android.os.Bundle;

import com.ixbevia.lib_common.ui.BaseActivity;
import com.ixbevia.lib_common.ui.mvp.p.BasePresenter;

import java.lang.reflect.ParameterizedType;

/**
 * Screen with a presenter of the class given as P, e.g. BaseMvpActivity<LoginPresenter>.
 * Subclasses call super.initData first; presenter is set from then on.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {
    public P presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            // P is read from the direct superclass, so the subclass must name a concrete presenter
            // class with a public no-argument constructor; otherwise this throws.
            presenter = ((Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        presenter.view = this;
        presenter.model = presenter.createModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.view = null;
    }
}
