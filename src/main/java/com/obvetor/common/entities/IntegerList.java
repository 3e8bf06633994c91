/*
 * Wraps a list of integers for XML transport, creates the list lazily when it is read, and prints
 * it as comma-separated values.
 */
package com.obvetor.common.entities;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class IntegerList extends BaseEntity  
{
    @ElementList(required=false)
    private List<Integer> list;

    public IntegerList() 
    {
    }
    
    public IntegerList(List<Integer> list) 
    {
	this.list = list;
    }
    
    public List<Integer> getList()
    {
        if (list == null)
        {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<Integer> list)
    {
        this.list = list;
    } 
    
    /**
     * Joins values with "," and no spaces: [3, 5, 8] gives "3,5,8" and an empty list gives "". The
     * first flag skips the separator before the first value.
     */
    @Override
    public String toString()
    {
	StringBuilder builder = new StringBuilder();
	boolean first = true;
	for (int id: this.getList())
	{
	    if (first)
	    {
		first = false;
	    }
	    else
	    {
		builder.append(",");
	    }
	    builder.append(id);
	}
	return builder.toString();
    }
}
