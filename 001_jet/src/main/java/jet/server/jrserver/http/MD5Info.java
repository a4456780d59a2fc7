/*
 * Serializable set of challenge values for one request, with response left for callers to fill.
 */
package jet.server.jrserver.http;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import jet.cs.CSUtil;

class MD5Info implements Serializable {

  String uri = null;
  String nonce = null;
  String opaque = null;
  String response = null;

  MD5Info() {}

  MD5Info( HttpServletRequest request ) {
    // The nonce comes from the client address and current time, and opaque from server name and
    // port, each passed through CSUtil.getH.
    nonce = CSUtil.getH( new StringBuffer( request.getRemoteAddr() ).
             append(":").append( String.valueOf(System.currentTimeMillis()) ).
             append( ":JEntRptSvrJZH" ).toString(), null );
    opaque = CSUtil.getH( new StringBuffer(request.getServerName() ).
              append( ":" ).append( request.getServerPort() ).toString(), null );
    uri =  request.getRequestURI();
  }
}
