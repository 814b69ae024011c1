/*
 * Pairs a ValidationStatus with a message that is required unless the status is VALIDATION_OK. As
 * a result, the one-argument constructor throws InvalidParameterException for warnings and hard
 * stops.
 */
package com.zenlano.interfaces.structs;

import java.security.InvalidParameterException;

public class ValidationResult
{
    final public ValidationStatus status;
    final public String message;
	public ValidationResult(ValidationStatus status, String message) {
		if (status != ValidationStatus.VALIDATION_OK 
				&& (message == null))
			throw new InvalidParameterException("Message cannot be null");
		this.status = status;
		this.message = message;
	}
	public ValidationResult(ValidationStatus status) {
		this(status, null);
	}
}
