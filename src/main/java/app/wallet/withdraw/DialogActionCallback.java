package app.wallet.withdraw;

import app.reward.WalletWithdrawModel;

/**
 * A withdraw dialog as the wallet pendant drives it: given the take-cash page, then shown.
 */
public interface DialogActionCallback {

    void onResult(WalletWithdrawModel model, boolean preloadAd);

    void onCancel();
}
