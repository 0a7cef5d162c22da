/*
 * Exception carrying a list of integer form-validation error codes. Only the list constructor sets
 * a message, which is the list's text, such as "[3, 7]".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Exceção usada para conter a lista de erros de validações dos formulários
 */
public class ErrorListException extends Exception {

	private static final long serialVersionUID = 1L;

	private final List<Integer> errors = new ArrayList<Integer>();

	public ErrorListException() {
		super();
	}

	public ErrorListException(Integer error) {
		addError(error);
	}

	public ErrorListException(List<Integer> errors) {
		super(errors.toString());
		addErrors(errors);
	}

	/**
	 * Returns a read-only view, so codes added later through addError still show through it.
	 */
	public List<Integer> getErrors() {
		return Collections.unmodifiableList(errors);
	}

	public final void addError(Integer error) {
		errors.add(error);
	}

	public final void addErrors(List<Integer> newErrors) {
		errors.addAll(newErrors);
	}

}
