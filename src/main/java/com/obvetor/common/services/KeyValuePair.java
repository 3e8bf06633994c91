package com.obvetor.common.services;

/**
 * Par clave-valor de los parámetros y cabeceras de las llamadas a los servicios.
 */
public class KeyValuePair<T> {

	public String key;
	public T value;

	public KeyValuePair(String key, T value) {
		this.key = key;
		this.value = value;
	}
}
