/*
 * Main-thread handler that refreshes SettingNetwork's WAN panel from status JSON already held by
 * the activity. Message 0 picks the block for the spinner's current entry and updates the status
 * text, the bottom button label and connectedWanType; for some status codes it also refills the
 * input fields. Message 1 is a timeout. The bottom button is re-enabled before anything else, and
 * no message is acted on while keyboardHidden says the keyboard is open.
 */
package com.elranex.smb.adrouterclient.ui;

import android.os.Handler;
import android.os.Message;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkStatusHandler extends Handler {
    final SettingNetwork network;

    NetworkStatusHandler(SettingNetwork network) {
        this.network = network;
    }

    public void handleMessage(Message msg) {
        // The spinner position picks the status block: 0 is PPPoE, 2 is static IP, anything else
        // is DHCP. The ifType passed to getSpecificJson does not match the spinner position.
        int curPosition = network.spinner.getSelectedItemPosition();
        Logger.logInfo("in NetworkSetting Handler, curPosition: " + curPosition);
        network.enableBottomButton();
        // keyboardHidden is false while the soft keyboard is open. Refreshing then would overwrite
        // what the user is typing.
        if (!network.keyboardHidden) {
            Logger.logInfo("NetworkSetting: mHandler, keBoard is open, do not refresh");
            return;
        }

        // Codes other than 0 and 1 match no case and change nothing.
        switch (msg.what) {
            case 0:
                if (curPosition == network.pppoeIndex) {
                    Logger.logInfo("Handler: PPPOE");
                    // A null block returns at once, skipping the closing log and the dataLoaded
                    // reset.
                    JSONObject joObject = network.getSpecificJson(network.pppoeType);
                    if (joObject == null) {
                        Logger.logInfo("Handler: joObject is null");
                        return;
                    }
                    // The status text is set from the whole object before statuscode is read, so
                    // it updates even when getInt throws.
                    network.setPppoeStatusInfo(joObject);
                    try {
                        // Status 2 shows Disconnect and stores the connected type in
                        // connectedWanType. Status 1 shows Connecting. Status 4 and 0 clear
                        // connectedWanType. Any other code breaks out of the switch, skipping the
                        // field refresh and the closing log.
                        int linkStatus = joObject.getInt("statuscode");
                        Logger.logInfo("Handler: PPPOE, linkStatus = " + linkStatus);
                        if (linkStatus == 2) {
                            network.connectedWanType = network.pppoeType;
                            network.setBottomButtonText(R.string.g_disconnect);
                        } else if (linkStatus == 1) {
                            network.setBottomButtonText(R.string.g_connecting);
                        } else if (linkStatus == 4) {
                            Logger.logInfo("NetworkSetting: pppoe physic down");
                            network.connectedWanType = -1;
                        } else {
                            if (linkStatus == 0) {
                                network.connectedWanType = -1;
                                if (!network.dataLoaded) {
                                    // When dataLoaded is false, the account and password are
                                    // decoded with StringUtils.decode and written into the inputs.
                                    network.accountInput.setValue(StringUtils.decode(joObject.getString("username")));
                                    network.passwordInput.setValue(StringUtils.decode(joObject.getString("password")));
                                    network.dataLoaded = false;
                                }
                                network.setBottomButtonText(R.string.g_connect);
                            } else {
                                network.connectedWanType = -1;
                                network.setBottomButtonText(R.string.g_connect);
                                break;
                            }
                        }

                        // Reached for status 2, 1, 4 and 0. The credential fields are refilled
                        // from the JSON unless dataLoaded is set.
                        Logger.logInfo("NetworkSetting: update PPPOE data");
                        if (!network.dataLoaded) {
                            network.accountInput.setValue(StringUtils.decode(joObject.getString("username")));
                            network.passwordInput.setValue(StringUtils.decode(joObject.getString("password")));
                            network.dataLoaded = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (curPosition == network.staticIpIndex) {
                    Logger.logInfo("Handler: STATICIP");
                    JSONObject joObject = network.getSpecificJson(network.staticIpType);
                    if (joObject == null) {
                        Logger.logInfo("Handler: joObject is null");
                        return;
                    }

                    try {
                        int linkStatus = joObject.getInt("statuscode");
                        Logger.logInfo("Handler: STATICIP, linkStatus = " + linkStatus);
                        // statuscode is used directly as an index into g_wan_status, so it must
                        // lie within that array's range. Code 2 shows the array's third entry.
                        String[] sipStatusArray = network.getResources().getStringArray(R.array.g_wan_status);
                        network.sipStatus.setText(sipStatusArray[linkStatus]);
                        // Only codes 2 and 4 go on to the field refresh. Code 2 marks static IP as
                        // connected and shows Disconnect, code 4 shows Connect, and any other code
                        // leaves the switch early.
                        if (linkStatus == 2) {
                            network.connectedWanType = network.staticIpType;
                            network.setBottomButtonText(R.string.g_disconnect);
                        } else if (linkStatus == 4) {
                            network.connectedWanType = -1;
                            network.setBottomButtonText(R.string.g_connect);
                        } else {
                            network.connectedWanType = -1;
                            network.setBottomButtonText(R.string.g_connect);
                            break;
                        }

                        Logger.logInfo("NetworkSetting: update staticip info");
                        // Address, mask, gateway and DNS values are written raw, without the
                        // decoding the PPPoE credentials get.
                        network.staticIpInput.setValue(joObject.getString("ip"));
                        network.maskInput.setValue(joObject.getString("subnetmask"));
                        network.gatewayInput.setValue(joObject.getString("gateway"));
                        network.firstDnsInput.setValue(joObject.getString("dns1"));
                        network.secondDnsInput.setValue(joObject.getString("dns2"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.logInfo("Handler: DHCP");
                    // Any spinner position other than the PPPoE and static-IP indexes lands here.
                    JSONObject joObject = network.getSpecificJson(network.dhcpType);
                    if (joObject == null) {
                        Logger.logInfo("Handler: joObject is null");
                        return;
                    }

                    // As with PPPoE, the status text is set before the code is read.
                    network.setDhcpStatusInfo(joObject);
                    try {
                        int linkStatus = joObject.getInt("statuscode");
                        // If the ip key is absent, getString throws and the button update below is
                        // skipped.
                        joObject.getString("ip");
                        Logger.logInfo("Handler: DCHP, linkStatus = " + linkStatus);
                        // Only status 2 counts as connected. Any other code shows Connect and
                        // leaves the switch early.
                        if (linkStatus == 2) {
                            network.connectedWanType = network.dhcpType;
                            network.setBottomButtonText(R.string.g_disconnect);
                        } else {
                            network.connectedWanType = -1;
                            network.setBottomButtonText(R.string.g_connect);
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached after a branch ends normally or after a caught JSONException, but not
                // after an early break or return.
                Logger.logInfo("Handler: Setting Finish");
                network.dataLoaded = false;
                break;
            // While the keyboard is open this case is never reached, but the button was already
            // re-enabled at the top.
            case 1://网络请求超时
                Logger.logInfo("NetworkSetting: mHandler handle msg, timeout!");
                network.enableBottomButton();
                break;
        }
    }
}
