/*
 * Annotation accessor for the grammar a value comes from, such as "g".
 */
package silver.compiler.definition.env;

public interface AsourceGrammar {
	Object getAnno_silver_compiler_definition_env_sourceGrammar();
}
