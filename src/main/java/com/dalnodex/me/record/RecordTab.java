/*
 * Names the three record tabs; its values are serializable, so a tab can be passed in extras.
 */
package com.dalnodex.me.record;

import java.io.Serializable;

public enum RecordTab implements Serializable {
	DETAIL, DOWNLOAD, LISTEN_HISTORY
}
