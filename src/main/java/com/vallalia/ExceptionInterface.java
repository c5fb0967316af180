/*
 * Declares four methods; one returns files, one takes a level string.
 */
package com.vallalia;

import java.io.File;

public interface ExceptionInterface
{
	public File[] gef();

	public void rel();

	public void sel();

	public void rl(String level);

}
