/*
 * Package-private holder for a user name, password and MD5Info, each null until set.
 */
package jet.server.jrrmisvr.http;

class AuthInfo {

  String userName = null;
  String password = null;
  MD5Info md5Info = null;

  AuthInfo(){}

}
