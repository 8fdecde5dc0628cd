/*
 * Base presenter holding a view and a model of type M; the owning screen fills both, the model
 * through createModel.
 */
package com.ixbevia.lib_common.ui.mvp.p;

import com.ixbevia.lib_common.ui.BaseView;

/**
 * Presenter of a BaseMvpActivity, which creates it and sets view and model (from createModel).
 * view is null again once the screen is destroyed.
 */
public abstract class BasePresenter<M> {
    public BaseView view;
    public M model;

    public abstract M createModel();
}
