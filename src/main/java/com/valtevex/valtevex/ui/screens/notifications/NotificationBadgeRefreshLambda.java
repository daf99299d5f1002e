/*
 * Wraps a NotificationsViewModel as a no-argument callback that calls refresh() and returns Unit.
 * The variant picks a switch branch, but every branch makes the same refresh call, so any variant
 * value, including ones other than 0 and 1, behaves the same way.
 */
package com.valtevex.valtevex.ui.screens.notifications;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotificationBadgeRefreshLambda implements Function0 {
    // Selects which of the merged lambdas this instance stands for
    public final int variant;
    public final NotificationsViewModel viewModel;

    public NotificationBadgeRefreshLambda(NotificationsViewModel notificationsViewModel, int variant) {
        this.variant = variant;
        this.viewModel = notificationsViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.viewModel.refresh();
                return Unit.INSTANCE;
            case 1:
                this.viewModel.refresh();
                return Unit.INSTANCE;
            default:
                this.viewModel.refresh();
                return Unit.INSTANCE;
        }
    }
}
