// Stand-in for the billing module's response callback (outside code, not served here).
package core.modules.common.billing.callback;

import java.util.List;

public interface ResponseCallback {
    void onSuccess();

    void onError(int error);

    void onResult(int status, List products);
}
