/*
 * Serializable holder of one boolean flag, exibida, which starts false and is read and set through
 * plain accessors.
 */
package com.r7.rederecord.myprograms.model;

import java.io.Serializable;

public class TipPreferencesEntity implements Serializable {
	
	
	private static final long serialVersionUID = 1L;

	private boolean exibida = false;

	public boolean isExibida() {
		return exibida;
	}

	public void setExibida(boolean exibida) {
		this.exibida = exibida;
	}
	
}
