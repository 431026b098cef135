/*
 * Contract for a file picker that supplies its file filter and selection prompt.
 */
package com.ralvivik.samaMap.common;

import java.io.FileFilter;

public interface FilePickerActivity { 
	
	public FileFilter getFileFilter();
	public String getFileSelectMessage();
	
	
}
