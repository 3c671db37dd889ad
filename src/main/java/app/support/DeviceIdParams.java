/*
 * Adapts a Context to the IDParams interface, fetching the ID list from DeviceIdUtils and the OAID
 * from OaidHelper afresh on each call.
 */
package app.support;

import android.content.Context;

import com.sdk.engine.IDParams;

import java.util.List;

public class DeviceIdParams implements IDParams {

    private final Context context;

    public DeviceIdParams(Context context) {
        this.context = context;
    }

    @Override
    public List<String> getIDList() {
        return DeviceIdUtils.getIdList(context);
    }

    @Override
    public String getOaid() {
        return OaidHelper.getOaid(context);
    }
}
