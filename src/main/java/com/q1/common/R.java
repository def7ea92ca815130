package com.q1.common;

public final class R {
	private R(){
	}
}
