/*
 * Reacts to a WAN-type spinner selection on SettingNetwork by showing the matching settings panel
 * (PPPoE, DHCP or static IP) and hiding the other two. Any index that is neither pppoeIndex nor
 * dhcpIndex is treated as static IP. The bottom button is disabled for the chosen index, and its
 * label is reset to connect unless that type is already the connected one. Finally the previous
 * and current selections are shifted.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.widget.OnItemSelectedListener;

class IndexSpinnerListener extends Object implements OnItemSelectedListener
{
  final com.elranex.smb.adrouterclient.ui.SettingNetwork network;
	
	IndexSpinnerListener(SettingNetwork network1) { super();
	network = network1; }
		
	public void onItemSelected(int i) 
	{
		if(i == network.pppoeIndex)
		{
			// PPPoE
			network.pppoeLayout.setVisibility(View.VISIBLE);
         Logger.logInfo("NetworkSetting: disableBottomBtn sp to index: " + i);
         network.disableBottomBtnAt(i);
			network.dhcpLayout.setVisibility(View.GONE);
			network.staticIpLayout.setVisibility(View.GONE);
		
			// Leaving the label alone when PPPoE is already connected keeps whatever label the
			// screen set for it. BottomButtonClickListener reads that label to choose between
			// connect and disconnect.
			if (network.connectedWanType != network.pppoeType)
			{
         	network.setBottomButtonText(R.string.g_connect);
			}
		}
		else if(i == network.dhcpIndex)
		{
			// Dynamic IP, DHCP mode.
			network.dhcpLayout.setVisibility(View.VISIBLE);
         Logger.logInfo("NetworkSetting: disableBottomBtn sp to index: " + i);
			network.disableBottomBtnAt(i);
			network.pppoeLayout.setVisibility(View.GONE);
			network.staticIpLayout.setVisibility(View.GONE);
	
			if (network.connectedWanType != network.dhcpType)
			{
				network.setBottomButtonText(R.string.g_connect);
			}
		}
		else
		{
			// Static IP mode.
			network.staticIpLayout.setVisibility(View.VISIBLE);
	      Logger.logInfo("NetworkSetting: disableBottomBtn sp to index: " + i);
	      network.disableBottomBtnAt(i);
	      network.pppoeLayout.setVisibility(View.GONE);
	      network.dhcpLayout.setVisibility(View.GONE);
			
	      if (network.connectedWanType != network.staticIpType)
			{
				network.setBottomButtonText(R.string.g_connect);
			}
		}
		
		network.preSelectedItem = network.curSelectedItem;
		network.curSelectedItem = i;
		
		Logger.logInfo("NetworkSetting: curSelectedItem: " + network.curSelectedItem);
		Logger.logInfo("NetworkSetting: preSelectedItem: " + network.preSelectedItem);
	}

}
