// Stand-in for the device-id SDK's parameter interface (com.sdk.engine.IDParams): what the app
// hands the SDK, the device id list and the OAID. Called members only.
package com.sdk.engine;

import java.util.List;

public interface IDParams {
    List<String> getIDList();

    String getOaid();
}
