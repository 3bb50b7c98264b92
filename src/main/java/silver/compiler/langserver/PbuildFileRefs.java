/*
 * Builds a tree map from file-path strings to location entries for a list of decorated root specs.
 * The entries come from two sources: references that a caller-supplied accessor pulls out of each
 * root spec, and declarations that a caller-supplied accessList pulls from each root spec's defs.
 * invoke hands PdirectBuildTree a lazy list built by flatMap over the root specs, and each root
 * spec contributes the join of its two lists. Each entry has the form pair(key, pair(Location,
 * pair(root spec, item))), and the key is always the root spec's grammarSource followed by a
 * location's filename. Factory wraps invoke as a three-argument function value and reports its
 * polymorphic type. Nearly every value is wrapped in a Thunk, so nothing is computed until the
 * tree builder demands it.
 */
package silver.compiler.langserver;

import common.AppTypeRep;
import common.BaseTypeRep;
import common.ConsCell;
import common.Decorable;
import common.DecoratedNode;
import common.DecoratedTypeRep;
import common.FunctionTypeRep;
import common.Lazy;
import common.NodeFactory;
import common.OriginContext;
import common.Thunk;
import common.TopNode;
import common.TypeRep;
import common.Util;
import common.VarTypeRep;
import common.exceptions.TraceException;

import java.util.TreeMap;

import silver.compiler.definition.env.AsourceGrammar;
import silver.compiler.definition.env.AsourceLocation;
import silver.compiler.definition.env.PdirectBuildTree;
import silver.core.Afst;
import silver.core.Asnd;
import silver.core.Isilver_core_Alt_List;
import silver.core.Isilver_core_Functor_List;
import silver.core.Isilver_core_Monoid_a0_a1;
import silver.core.Isilver_core_Plus_List;
import silver.core.Isilver_core_Semigroup_String;
import silver.core.Isilver_core_Semigroup_a0_a1;
import silver.core.NLocation;
import silver.core.NPair;
import silver.core.PflatMap;
import silver.core.Phead;
import silver.core.Ppair;
import silver.util.treemap.Plookup;

/**
 * buildFileRefs :: (Map<String Pair<Location Pair<Decorated RootSpec a>>> ::=
 *                        (accessor: Decorated RootSpec -> [Pair<Location a>])
 *                        (accessList: Def -> [EnvItem<a>])
 *                        [Decorated RootSpec])
 **/
 
public final class PbuildFileRefs {
	
	 
	/**
	 * accessor and accessList are each demanded as one-argument NodeFactory function values, and
	 * rs is passed unevaluated to flatMap as the list of decorated root specs.
	 */
	public static TreeMap<Object, ConsCell> invoke(final OriginContext originCtx, final Object sourceLocation, 
			final Object sourceGrammar, final Object accessor, final Object accessList, final Object rs) {
		// Parent used when each env item is decorated below with a null inherited-attribute array,
		// only so that its synthesized dcl can be read.
		final DecoratedNode context = TopNode.singleton;
		try {
			// The entry list is handed over as an unevaluated Thunk, so the tree builder decides
			// when to demand it.
			return PdirectBuildTree.invoke(originCtx, new Thunk<>(new Thunk.Evaluable<Object>() {
				
				 
				public final Object eval() {
					// flatMap with the list Monoid built from Plus_List concatenates the
					// per-root-spec lists into one flat list. Within each root spec, the accessor
					// entries come before the defs entries.
					return PflatMap.invoke(originCtx, 
							new Isilver_core_Monoid_a0_a1(new Isilver_core_Plus_List()), 
							new NodeFactory<ConsCell>() {
								@Override
								public final ConsCell invoke(final OriginContext originCtx, final Object[] rootSpecArgs, final Object[] namedArgs) {
									// Alt_List append joins two lazy lists: the accessor-derived
									// entries first, then the entries derived from the root spec's
									// defs.
									return new Isilver_core_Semigroup_a0_a1(new Isilver_core_Alt_List()).getMember_append().invoke(originCtx, new Object[]{
											new Thunk<>(new Thunk.Evaluable<Object>() {
												
												 
												public final Object eval() {
													// Maps over accessor(rootSpec), a list of
													// Pair<Location, a>. Each pair becomes exactly one
													// entry, so this branch yields as many entries as
													// the accessor returned.
													return new Isilver_core_Functor_List().getMember_map().invoke(originCtx, new Object[]{
															new NodeFactory<NPair>() {
																@Override
																public final NPair invoke(final OriginContext originCtx, final Object[] pairArgs, final Object[] namedArgs) {
																	// Builds pair(key, pair(location, pair(root spec,
																	// item))). In this branch the root spec is not the
																	// current one but the one found for the item's
																	// source grammar.
																	return new Ppair(false, 
																			new Thunk(new Thunk.Evaluable<Object>() {
																				
																				 
																				public final Object eval() {
																					// The key is a plain string concatenation of
																					// grammarSource and filename, with no separator
																					// added. For example, grammarSource "grammars/foo/"
																					// and filename "Bar.sv" give the key
																					// "grammars/foo/Bar.sv".
																					return new Isilver_core_Semigroup_String().getMember_append().invoke(originCtx, new Object[]{
																						new Thunk<>(new Thunk.Evaluable<Object>() {
																							
																							 
																							public final Object eval() {
																								return ((DecoratedNode) Util.demandIndex(rootSpecArgs, 0)).synthesized(silver.compiler.driver.util.Init.silver_compiler_definition_env_grammarSource__ON__silver_compiler_driver_util_RootSpec);
																							}
																						}),
																						new Thunk<>(new Thunk.Evaluable<Object>() {
																							
																							 
																							public final Object eval() {
																								// The location is the pair's fst annotation, and
																								// filename is a synthesized attribute of that
																								// Location node.
																								return ((NLocation) ((Afst) Util.demandIndex(pairArgs, 0)).getAnno_silver_core_fst()).synthesized(silver.core.Init.silver_core_filename__ON__silver_core_Location);
																							}
																						})
																					}, null);
																				}
																			}),
																			new Ppair(false, 
																					new Thunk(new Thunk.Evaluable<Object>() {
																						
																						 
																						public final Object eval() {
																							// The same fst location that fed the key, stored
																							// unchanged next to it.
																							return ((Afst) Util.demandIndex(pairArgs, 0)).getAnno_silver_core_fst();
																						}
																					}),
																					new Ppair(false, 
																							new Thunk(new Thunk.Evaluable<Object>() {
																								
																								 
																								public final Object eval() {
																									// Takes the first root spec the lookup returns, so
																									// the entry is tied to the grammar named by the
																									// item's sourceGrammar annotation rather than to the
																									// root spec being walked.
																									return Phead.invoke(originCtx, 
																											new Thunk<>(new Thunk.Evaluable<Object>() {
																												
																												 
																												public final Object eval() {
																													// Looks up the item's grammar name in
																													// compiledGrammars, which is an inherited attribute
																													// of the current root spec. The root spec must
																													// therefore have been decorated with it before this
																													// thunk is demanded.
																													return Plookup.invoke(originCtx, 
																															new Thunk<>(new Thunk.Evaluable<Object>() {
																																
																																 
																																public final Object eval() {
																																	// The pair's snd is cast to AsourceGrammar, so every
																																	// item the accessor yields must carry the
																																	// sourceGrammar annotation, or the cast fails when
																																	// this thunk is demanded.
																																	return ((AsourceGrammar)((Asnd) Util.demandIndex(pairArgs, 0)).getAnno_silver_core_snd()).getAnno_silver_compiler_definition_env_sourceGrammar();
																																}
																															}),
																															new Thunk<>(new Thunk.Evaluable<Object>() {
																																
																																 
																																public final Object eval() {
																																	return ((DecoratedNode) Util.demandIndex(rootSpecArgs, 0)).inherited(silver.compiler.driver.util.Init.silver_compiler_definition_env_compiledGrammars__ON__silver_compiler_driver_util_RootSpec);
																																}
																															})
																													);		
																												}
																											}));
																								}
																							}),
																							new Thunk(new Thunk.Evaluable<Object>() {
																								
																								 
																								public final Object eval() {
																									// The accessor's item itself, stored as the
																									// innermost snd.
																									return ((Asnd) Util.demandIndex(pairArgs, 0)).getAnno_silver_core_snd();
																								}
																							})
																					)
																			)
																	);
																}
	
																@Override
																public final TypeRep getType() {
																	// Type of this lambda: one argument Pair<Location,
																	// b63159> mapped to Pair<String, Pair<Location,
																	// Pair<Decorated RootSpec, b63159>>>.
																	return new AppTypeRep(
																			new AppTypeRep(
																					new FunctionTypeRep(1, new String[]{}),
																					new AppTypeRep(
																							new AppTypeRep(
																									new BaseTypeRep("silver:core:Pair"), 
																									new BaseTypeRep("silver:core:Location")
																							), 
																							new BaseTypeRep("b63159")
																					)
																			),
																			new AppTypeRep(
																					new AppTypeRep(
																							new BaseTypeRep("silver:core:Pair"), 
																							new BaseTypeRep("String")
																					),
																					new AppTypeRep(
																							new AppTypeRep(
																									new BaseTypeRep("silver:core:Pair"), 
																									new BaseTypeRep("silver:core:Location")
																							), 
																							new AppTypeRep(
																									new AppTypeRep(
																											new BaseTypeRep("silver:core:Pair"), 
																											new DecoratedTypeRep(
																													new BaseTypeRep("silver:compiler:driver:util:RootSpec"))
																									), 
																									new BaseTypeRep("b63159")
																							)
																					)
																			)
																	);
																}
	
																public final String toString() {
																	// Label returned when this lambda value is printed,
																	// naming the source position the string gives.
																	return "lambda at silver:compiler:langserver:ReferenceLocations.sv:264:8";
																}
															}, new Thunk<>(new Thunk.Evaluable<Object>() {
																
																 
																public final Object eval() {
																	// Applies the accessor to the current root spec
																	// lazily. The list it returns is what the enclosing
																	// map walks.
																	return ((NodeFactory) Util.demand(accessor)).invoke(originCtx, new Object[]{
																		new Thunk<>(new Thunk.Evaluable<Object>() {
																			
																			 
																			public final Object eval() {
																				return Util.demandIndex(rootSpecArgs, 0);
																			}
																		})
																	}, null);
																}
															})
													}, null);
												}
											}),
											new Thunk<>(new Thunk.Evaluable<Object>() {
												
												 
												public final Object eval() {
													// flatMap over the root spec's defs. Each Def is
													// expanded through accessList into env items, and
													// the per-def lists are concatenated in defs order.
													return PflatMap.invoke(originCtx, 
															new Isilver_core_Monoid_a0_a1(new Isilver_core_Plus_List()), 
															new NodeFactory<ConsCell>() {
																@Override
																public final ConsCell invoke(final OriginContext originCtx, final Object[] defArgs, final Object[] namedArgs) {
																	// Maps over accessList(def), turning each EnvItem
																	// into one entry.
																	return new Isilver_core_Functor_List().getMember_map().invoke(originCtx, new Object[]{
																			new NodeFactory<NPair>() {
																				@Override
																				public final NPair invoke(final OriginContext originCtx, final Object[] envItemArgs, final Object[] namedArgs) {
																					// Same entry layout as the accessor branch, but here
																					// all location data comes from the item's dcl and
																					// the stored root spec is the current one.
																					return new Ppair(false, 
																							new Thunk(new Thunk.Evaluable<Object>() {
																								
																								 
																								public final Object eval() {
																									// The key is again grammarSource followed by a
																									// filename, this time the filename of the dcl's
																									// sourceLocation annotation.
																									return new Isilver_core_Semigroup_String().getMember_append().invoke(originCtx, new Object[]{
																										new Thunk<>(new Thunk.Evaluable<Object>() {
																											
																											 
																											public final Object eval() {
																												return ((DecoratedNode) Util.demandIndex(rootSpecArgs, 0)).synthesized(silver.compiler.driver.util.Init.silver_compiler_definition_env_grammarSource__ON__silver_compiler_driver_util_RootSpec);
																											}
																										}),
																										new Thunk<>(new Thunk.Evaluable<Object>() {
																											
																											 
																											public final Object eval() {
																												// Decorates the env item under context with no
																												// inherited attributes, reads its synthesized dcl,
																												// and casts it to AsourceLocation to reach the
																												// sourceLocation annotation. Each of the three
																												// thunks in this entry repeats this decoration on
																												// its own rather than sharing one.
																												return ((AsourceLocation) originCtx.attrAccessCopyPoly(((Decorable) Util.demandIndex(envItemArgs, 0)).decorate(context, (Lazy[]) null, (Lazy) null).synthesized(silver.compiler.definition.env.Init.silver_compiler_definition_env_dcl__ON__silver_compiler_definition_env_EnvItem))).getAnno_silver_compiler_definition_env_sourceLocation().synthesized(silver.core.Init.silver_core_filename__ON__silver_core_Location);
																											}
																										})
																									}, null);
																								}
																							}),
																							new Ppair(false, 
																									new Thunk(new Thunk.Evaluable<Object>() {
																										
																										 
																										public final Object eval() {
																											// The dcl's sourceLocation, the same Location whose
																											// filename went into the key.
																											return ((AsourceLocation) originCtx.attrAccessCopyPoly(((Decorable) Util.demandIndex(envItemArgs, 0)).decorate(context, (Lazy[]) null, (Lazy) null).synthesized(silver.compiler.definition.env.Init.silver_compiler_definition_env_dcl__ON__silver_compiler_definition_env_EnvItem))).getAnno_silver_compiler_definition_env_sourceLocation();
																										}
																									}),
																									new Ppair(false, 
																											new Thunk(new Thunk.Evaluable<Object>() {
																												
																												 
																												public final Object eval() {
																													// The current root spec, unlike the accessor branch,
																													// which looks one up by grammar name.
																													return Util.demandIndex(rootSpecArgs, 0);
																												}
																											}),
																											new Thunk(new Thunk.Evaluable<Object>() {
																												
																												 
																												public final Object eval() {
																													// The stored item is the dcl itself, so items from
																													// accessList and from the accessor share the element
																													// type a.
																													return originCtx.attrAccessCopyPoly(((Decorable) Util.demandIndex(envItemArgs, 0)).decorate(context, (Lazy[]) null, (Lazy) null).synthesized(silver.compiler.definition.env.Init.silver_compiler_definition_env_dcl__ON__silver_compiler_definition_env_EnvItem));
																												}
																											})
																									)
																							)
																					);
																				}

																				@Override
																				public final TypeRep getType() {
																					// Type of this lambda: EnvItem<b63159> mapped to
																					// Pair<String, Pair<Location, Pair<Decorated
																					// RootSpec, b63159>>>.
																					return new AppTypeRep(
																							new AppTypeRep(
																									new FunctionTypeRep(1, new String[]{}),
																									new AppTypeRep(
																											new BaseTypeRep("silver:compiler:definition:env:EnvItem"),
																											new BaseTypeRep("b63159")
																									)
																									
																							),
																							new AppTypeRep(
																									new AppTypeRep(
																											new BaseTypeRep("silver:core:Pair"), 
																											new BaseTypeRep("String")
																									),
																									new AppTypeRep(
																											new AppTypeRep(
																													new BaseTypeRep("silver:core:Pair"), 
																													new BaseTypeRep("silver:core:Location")
																											), 
																											new AppTypeRep(
																													new AppTypeRep(
																															new BaseTypeRep("silver:core:Pair"), 
																															new DecoratedTypeRep(
																																	new BaseTypeRep("silver:compiler:driver:util:RootSpec"))
																													), 
																													new BaseTypeRep("b63159")
																											)
																									)
																							)																						
																					);
																				}
																
																				public final String toString() {
																					return "lambda at silver:compiler:langserver:ReferenceLocations.sv:270:10";
																				}
																			}, new Thunk<>(new Thunk.Evaluable<Object>() {
																				
																				 
																				public final Object eval() {
																					// Applies accessList to the current Def, lazily.
																					return ((NodeFactory) Util.demand(accessList)).invoke(originCtx, new Object[]{
																						new Thunk<>(new Thunk.Evaluable<Object>() {
																							
																							 
																							public final Object eval() {
																								return Util.demandIndex(defArgs, 0);
																							}
																						})
																					}, null);
																				}
																			})
																	}, null);
																}
																
																@Override
																public final TypeRep getType() {
																	// Type of this lambda: Def mapped to a list of
																	// entries, matching the per-def result that the
																	// enclosing flatMap flattens.
																	return new AppTypeRep(
																			new AppTypeRep(
																					new FunctionTypeRep(1, new String[] {}),
																					new BaseTypeRep("silver:compiler:definition:env:Def")
																			),
																			new AppTypeRep(
																					new BaseTypeRep("[]"), 
																					new AppTypeRep(
																							new AppTypeRep(
																									new BaseTypeRep("silver:core:Pair"), 
																									new BaseTypeRep("String")
																							),
																							new AppTypeRep(
																									new AppTypeRep(
																											new BaseTypeRep("silver:core:Pair"), 
																											new BaseTypeRep("silver:core:Location")
																									), 
																									new AppTypeRep(
																											new AppTypeRep(
																													new BaseTypeRep("silver:core:Pair"), 
																													new DecoratedTypeRep(
																															new BaseTypeRep("silver:compiler:driver:util:RootSpec"))
																											), 
																											new BaseTypeRep("b63159")
																									)
																							)
																					)
																			)
																	);
																}
																
																public final String toString() {
																	return "lambda at silver:compiler:langserver:ReferenceLocations.sv:269:12";
																}
															}, new Thunk<>(new Thunk.Evaluable<Object>() {
																
																 
																public final Object eval() {
																	// The root spec's defs list, read as a synthesized
																	// attribute.
																	return ((DecoratedNode) Util.demandIndex(rootSpecArgs, 0)).synthesized(silver.compiler.driver.util.Init.silver_compiler_definition_env_defs__ON__silver_compiler_driver_util_RootSpec);
																}
															})
													);
												}
											})
									}, null);
								}
	
								@Override
								public final TypeRep getType() {
									// Type of this lambda: Decorated RootSpec mapped to a list of
									// entries, which is the shape flatMap needs for its mapping
									// function.
									return new AppTypeRep(
											new AppTypeRep(
													new FunctionTypeRep(1, new String[]{}),
													new DecoratedTypeRep(
															new BaseTypeRep("silver:compiler:driver:util:RootSpec"))
											),
											new AppTypeRep(
													new BaseTypeRep("[]"), 
													new AppTypeRep(
															new AppTypeRep(
																	new BaseTypeRep("silver:core:Pair"), 
																	new BaseTypeRep("String")
															),
															new AppTypeRep(
																	new AppTypeRep(
																			new BaseTypeRep("silver:core:Pair"), 
																			new BaseTypeRep("silver:core:Location")
																	), 
																	new AppTypeRep(
																			new AppTypeRep(
																					new BaseTypeRep("silver:core:Pair"), 
																					new DecoratedTypeRep(
																							new BaseTypeRep("silver:compiler:driver:util:RootSpec"))
																			), 
																			new BaseTypeRep("b63159")
																	)
															)
													)
											)
									);
								}

								public final String toString() {
									return "lambda at silver:compiler:langserver:ReferenceLocations.sv:263:26";
								}
							}, rs);
				}
			})
	);
		} catch (Throwable t) {
			// Any Throwable raised inside this try is rethrown wrapped with the function's
			// qualified name, so the trace shows where it came from.
			throw new TraceException("Error while evaluating function silver:compiler:langserver:buildFileRefs", t);
		}
	}
	
	/**
	 * Returns a function value that holds sourceLocation and sourceGrammar and takes the remaining
	 * three arguments positionally.
	 */
	public static final NodeFactory<TreeMap<Object, ConsCell>> getFactory(final Object sourceLocation, final Object sourceGrammar) {
		return new Factory(sourceLocation, sourceGrammar);
	}

	/**
	 * Function-value form of buildFileRefs: it keeps the two leading arguments and forwards them,
	 * together with three positional children, to invoke.
	 */
	public static final class Factory extends NodeFactory<TreeMap<Object, ConsCell>> {
		/**
		 * Held unchanged and passed as the first two arguments on every call.
		 */
		public final Object d_silver_compiler_definition_env_sourceLocation_a0;
		public final Object d_silver_compiler_definition_env_sourceGrammar_a0;

		public Factory(final Object sourceLocation, final Object sourceGrammar) {
			super();
			this.d_silver_compiler_definition_env_sourceLocation_a0 = sourceLocation;
			this.d_silver_compiler_definition_env_sourceGrammar_a0 = sourceGrammar;
		}

		public final TreeMap<Object, ConsCell> invoke(final OriginContext originCtx, final Object[] children, final Object[] namedNotApplicable) {
			// children must hold at least three elements, in the order accessor, accessList, root
			// spec list. Named arguments are ignored.
			return PbuildFileRefs.invoke(originCtx, d_silver_compiler_definition_env_sourceLocation_a0, d_silver_compiler_definition_env_sourceGrammar_a0, children[0], children[1], children[2]);
		}

		public final AppTypeRep getType() {
			// A single fresh type variable is reused everywhere the item type appears, so accessor
			// items, env items and the items in the result must unify to the same type.
			TypeRep tyVar = new VarTypeRep();
			// Function of arity 3: (Decorated RootSpec -> [Pair<Location, t>]), (Def ->
			// [EnvItem<t>]) and [Decorated RootSpec], returning Map<String, Pair<Location,
			// Pair<Decorated RootSpec, t>>>.
			return new AppTypeRep(
					new AppTypeRep(
							new AppTypeRep(
									new AppTypeRep(
											new FunctionTypeRep(3, new String[]{}), 
											new AppTypeRep(
												new AppTypeRep(
													new FunctionTypeRep(1, new String[]{}),
													new DecoratedTypeRep(
														new BaseTypeRep("silver:compiler:driver:util:RootSpec"))
												), 
												new AppTypeRep(
														new BaseTypeRep("[]"), 
														new AppTypeRep(
																new AppTypeRep(
																		new BaseTypeRep("silver:core:Pair"), 
																		new BaseTypeRep("silver:core:Location")
																), 
																tyVar
														)
												)
											)
									),
									new AppTypeRep(
											new AppTypeRep(
													new FunctionTypeRep(1, new String[]{}),
													new BaseTypeRep("silver:compiler:definition:env:Def")
											),
											new AppTypeRep(
													new BaseTypeRep("[]"), 
													new AppTypeRep(
															new BaseTypeRep("silver:compiler:definition:env:EnvItem"), 
															tyVar
													)
											)
									)
							),
							new AppTypeRep(
									new BaseTypeRep("[]"), 
									new DecoratedTypeRep(
											new BaseTypeRep("silver:compiler:driver:util:RootSpec"))
							)
					),
					new AppTypeRep(
							new AppTypeRep(
									new BaseTypeRep("silver:util:treemap:Map"),
									new BaseTypeRep("String")
							),
							new AppTypeRep(
									new AppTypeRep(
											new BaseTypeRep("silver:core:Pair"), 
											new BaseTypeRep("silver:core:Location")
									), 
									new AppTypeRep(
											new AppTypeRep(
													new BaseTypeRep("silver:core:Pair"), 
													new DecoratedTypeRep(
															new BaseTypeRep("silver:compiler:driver:util:RootSpec"))
											), 
											tyVar
									)
							)
					)
			);
		}

		public final String toString() {
			// The function's fully qualified name, the same one used in the TraceException
			// message.
			return "silver:compiler:langserver:buildFileRefs";
		}
	}

}
