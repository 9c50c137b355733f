package com.dangdang.zframework.util;

import java.io.File;
import java.io.FileFilter;

/** Accepts the cpuN entries of /sys/devices/system/cpu. */
final class CpuFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		// The whole name must match, so cpu0 and cpu12 pass while cpufreq and cpuidle do not.
		return file.getName().matches("cpu[0-9]+");
	}
}
