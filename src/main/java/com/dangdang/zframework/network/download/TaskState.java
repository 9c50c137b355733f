package com.dangdang.zframework.network.download;

/** The states a download task passes through. */
public enum TaskState {
	UNSTART, WAIT, PENDING, DOWNLOADING, PAUSE, RESUME, FINISH, FAILED
}
