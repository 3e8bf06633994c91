/*
 * XML wrapper for an optional list of HioBotTask elements. getTasks recreates the list when
 * reading left it null, so addTask and getDestinations never meet a null list.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class HioBotTaskList extends XMLSerializable
{
	@ElementList(required=false, type=HioBotTask.class) 
	private List<HioBotTask> hioBotTasks;

	public  HioBotTaskList() { 
		hioBotTasks = new ArrayList<HioBotTask>();
	}
	
	/**
	 * The tasks are copied into a new ArrayList, so later adds or removes on the caller's list do
	 * not change this one; the task objects themselves are shared.
	 */
	public  HioBotTaskList(List<HioBotTask> data) { 
		hioBotTasks = new ArrayList<HioBotTask>();
		hioBotTasks.addAll(data);
	}

	public List<HioBotTask> getTasks() {
		if (hioBotTasks == null)
			hioBotTasks = new ArrayList<HioBotTask>();
		return hioBotTasks; 
	}
	/**
	 * Stores the given reference without copying, unlike the constructor, and may set it to null;
	 * getTasks then replaces it.
	 */
	public void setTasks(List<HioBotTask> hioBotTasks) { this.hioBotTasks = hioBotTasks; }

	public void addTask(HioBotTask task) {
		getTasks().add(task);
	}		
	
	/**
	 * Joins the destination names with newlines and no trailing newline: names "A" and "B" give
	 * "A\nB", an empty list gives "", and a null name is appended as "null".
	 */
	public String getDestinations()
	{
		StringBuilder builder = new StringBuilder();
		for (HioBotTask task : getTasks()) {
			if (builder.length() > 0)
				builder.append("\n");
			builder.append(task.getDestinationName());				
		}
		
		return builder.toString();
	}
}
