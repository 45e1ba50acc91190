package com.fennolor.sdk.util;

import java.io.Serializable;

/**
 * @todo 帐号标识：帐号类型和用户id
 */
public class AccountKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int accountType;
	private final String userId;

	public AccountKey(int accountType, String userId) {
		this.accountType = accountType;
		this.userId = userId == null ? "" : userId;
	}

	public int getAccountType() {
		return accountType;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AccountKey)) {
			return false;
		}
		AccountKey other = (AccountKey) o;
		return accountType == other.accountType && userId.equals(other.userId);
	}

	@Override
	public int hashCode() {
		return accountType * 31 + userId.hashCode();
	}
}
