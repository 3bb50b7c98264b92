package silver.compiler.driver.util;

/**
 * Attribute indices on RootSpec: synthesized grammarSource and defs, inherited compiledGrammars.
 **/
public final class Init {
	public static final int silver_compiler_definition_env_grammarSource__ON__silver_compiler_driver_util_RootSpec = 0;
	public static final int silver_compiler_definition_env_defs__ON__silver_compiler_driver_util_RootSpec = 1;
	/**
	 * Shares 0 with grammarSource without clash: inherited and synthesized indices are looked up
	 * in separate tables.
	 */
	public static final int silver_compiler_definition_env_compiledGrammars__ON__silver_compiler_driver_util_RootSpec = 0;
}
