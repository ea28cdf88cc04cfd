/*
 * Holds a model and a view for a presenter. detachView completes the model's pending callbacks and
 * drops both references.
 */
package cashier.mvp

open class BasePresenter<M : DisposableBag, V : MvpView> {
    private var mView: V? = null

    private var mModel: M? = null

    constructor()

    constructor(model: M, view: V) {
        mView = view
        mModel = model
    }

    /**
     * Null arguments keep the current model or view instead of clearing it.
     */
    open fun attachView(model: M?, view: V?) {
        model?.let {
            mModel = model
        }
        view?.let {
            mView = view
        }
    }

    open fun detachView() {
        mModel?.disposeAll()
        mModel = null
        mView = null
    }

    fun getContext() = mView?.getContext()

    fun getModel() = mModel

    fun getRootView() = mView

}
