/*
 * Equality and hash follow userId when it is set.
 */
package com.priberio.modules.pojo;

public class LoginUserInfo {
	public String userId;
	@Override
	public boolean equals(Object o) {
		// Any non-null o must be a LoginUserInfo or the cast throws. A null or different userId
		// falls back to identity, so two instances with null userId match only if they are the
		// same object.
		if (o==null) return false;
		LoginUserInfo info = (LoginUserInfo) o;
		if (info.userId != null && info.userId.equals(userId)) return true;
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return userId == null ? super.hashCode() : userId.hashCode();
	}
	
}
