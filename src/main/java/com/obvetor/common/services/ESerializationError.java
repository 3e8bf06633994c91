/*
 * Error type for serialization failures; passes a message key, its parameters and a detail string
 * unchanged to EDetailedMsg.
 */
package com.obvetor.common.services;

import com.obvetor.common.services.exceptions.EDetailedMsg;

public class ESerializationError extends EDetailedMsg {

  private static final long serialVersionUID = -5771288553454472170L;

  public ESerializationError(String msgKey, String[] msgParams, String msgDetail)
  {
    super(msgKey, msgParams, msgDetail);
  }

}
