package com.r7.rederecord.commom.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.r7.rederecord.commom.gson.DateDeserializer;
import com.r7.rederecord.main.application.RecordApplication;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Classe generica para implementar operacoes na base de dados
 * 
 * @param <T> Tipo de dado da classe
 */
public abstract class AbstractDao<T extends Serializable> {

	/**
	 * Log tag shared by every subclass, so log lines don't say which DAO failed.
	 */
	private static final String TAG = AbstractDao.class.getSimpleName();
	
	/**
	 * Shared Gson instance for all DAOs; Date fields are read through DateDeserializer.
	 */
	public static Gson gson = new GsonBuilder()
	  .registerTypeAdapter(Date.class, new DateDeserializer())
	  .create();

	private Context context = null;
	private GenericDatabaseHelper helper = null;
	/**
	 * Stays null until beginTransaction runs. Until then every operation below hits a
	 * NullPointerException inside its own try and returns its default value: 0, null or an empty
	 * list.
	 */
	private RuntimeExceptionDao<T, String> dao = null;
	
	public AbstractDao(Context ctx) {
		this.context = ctx;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Retorna qual tipo do database o dao filho ira consultar
	 * @see DatabaseType
	 * @return
	 */
	protected DatabaseType getDatabaseType() {
		// Reads the first type argument of the direct superclass. So a subclass must extend
		// AbstractDao<Entity> directly with a concrete class; otherwise the cast fails. Returns
		// null when the entity has no DatabaseType entry.
		Type superclass = getClass().getGenericSuperclass();
		Type typeArgument = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        @SuppressWarnings("unchecked")
		Class<T> entityClass = (Class<T>) typeArgument;
        return DatabaseType.getByClass(entityClass);
	}

	/**
	 * Inicia a transacao com a base 
	 */
	public void beginTransaction() {
		// The helper is fetched lazily. If RecordApplication returns null, dao keeps its previous
		// value and stays null on a first call.
		if (helper == null) {
			helper = RecordApplication.getDatabaseHelper();
		}
		if (helper != null) {
			Class clazz = getDatabaseType().getType();
			dao = helper.getRuntimeExceptionDao(clazz);
		}
	}
	
	/**
	 * Finaliza a transacao com a base
	 */
	public void endTransaction() {
		// Only the helper reference is dropped. dao stays cached, so calls made after this still
		// reach the database, and the next beginTransaction fetches the helper again.
		if (helper != null) {
			helper = null;
		}
	}
	
	/**
	 * Cria um objeto
	 * @param entity
	 * @return
	 */
	public int create(T entity) {
		int result = 0;
		try {
			result = dao.create(entity);
		} catch (Exception e) {
			Log.e(TAG, "Falha ao criar objeto : " + e.getMessage());
		}
		return result;
	}
	
	/**
	 * Cria varios objetos
	 * @param entities
	 * @return
	 */
	public int create(List<T> entities) {
		// Each entity is created separately. The first exception stops the loop, and the result
		// counts only the rows created before it. Those rows stay in the table.
		int result = 0;
		try {
			if (entities != null) {
				for (T entity : entities) {
					result += dao.create(entity);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Falha ao criar objeto (lote) : " + e.getMessage());
		}
		return result;
	}
	
	/**
	 * Recupera objeto a partir do ID
	 * @param id
	 * @return
	 */
	public T retrieve(String id) {
		T t = null;
		try {
			// Returns null when no row matches the id or the query fails.
			t = dao.queryBuilder().where().idEq(id).queryForFirst();
		} catch (Exception e) {
			Log.e(TAG, "Falha ao recuperar objeto : " + e.getMessage());
		}
		return t;
	}
	
	/**
	 * Altera um objeto no banco (necessario possuir o id)
	 * 
	 * @param entity
	 * @return codigo correspondente ao resultado. Veja ormlite para mais informacoes
	 */
	public int update(T entity) {
		int iReturn = 0;
		try {
			iReturn = dao.update(entity);
		} catch (Exception e) {
			Log.e(TAG, "Falha ao alterar objeto : " + e.getMessage());
		}
		return iReturn;
	}
	
	/**
	 * Cria ou altera um unico objeto
	 * @param entity
	 * @return 1 if the call resulted in the object being created in the database<br>
	 *         2 if the call resulted in the data in the database being update to match the data in the parameter<br>
	 *         0 otherwise
	 */
	public int createOrUpdate(T entity) {
		// Status is mapped to 1 when created, 2 when updated and 0 otherwise; a failure also
		// returns 0.
		int response = 0;
		try {
			Dao.CreateOrUpdateStatus status = dao.createOrUpdate(entity);
			if (status.isCreated()) {
				response = 1;
			} else if (status.isUpdated()) {
				response = 2;
			} else {
				response = 0;
			}
		} catch (Exception e) {
			Log.e(TAG,"Falha ao criar ou alterar objeto : " + e.getMessage());
		}
		return response;
	}
	
	/**
	 * Cria ou altera varios objetos
	 * @param entities
	 * @return 1 if the call resulted in the object being created in the database<br>
	 *         2 if the call resulted in the data in the database being update to match the data in the parameter<br>
	 *         0 otherwise
	 */
	public int createOrUpdate(List<T> entities) {
		int response = 0;
		try {
			if (entities != null) {
				for (T entity : entities) {
					Dao.CreateOrUpdateStatus status = dao.createOrUpdate(entity);
					// Codes are summed, so the total can't tell creates from updates. Two creates
					// give 2, and so does one update.
					response += status.isCreated() ? 1 : status.isUpdated() ? 2 : 0;
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Falha ao criar objetos : " + e.getMessage());
		}
		return response;
	}
	
	/**
	 * Remove  objeto a partir de seu ID
	 * @param id
	 */
	public void delete(String id) {
		try {
			// A null, empty or blank id is skipped without logging anything.
			if (id != null && id.trim().length() > 0) {
				DeleteBuilder<T, String> deleteBuilder = dao.deleteBuilder();
				deleteBuilder.where().idEq(id);
				deleteBuilder.delete();
			}
		} catch (Exception e) {
			Log.e(TAG, "Falha ao remover objeto : " + e.getMessage());
		}
	}
	
	/**
	 * Remove varios objetos a partir dos ids
	 * @param ids
	 */
	public void delete(List<String> ids) {
		try {
			if (ids != null) {
				for (String id : ids) {
					// delete(String) catches its own errors, so one failing id doesn't stop the
					// rest.
					delete(id);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Falha ao remover objeto : " + e.getMessage());
		}
	}
	
	/**
	 * Busca todos os objetos da classe
	 * @param orderBy Nome das colunas do banco para ordenacao
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<T> listAll(boolean ascendingOrder, String...orderBy) {
		// Starts as an empty list, so a failed query returns empty, never null.
		List<T> list = new ArrayList<T>();
		try {
			QueryBuilder<T, String> q = dao.queryBuilder();
			// Every column is sorted in the same direction, in the order given. A null array means
			// no ordering.
			if (orderBy != null) {
				for (String o : orderBy) 
					q.orderBy(o, ascendingOrder);
			}
			list = q.query(); //retorna todas
		} catch (Exception e) {
			Log.e(TAG, "Falha ao listar objetos (listAll): " + e.getMessage());
		}
		return list;
	}
	
	/**
	 * Realiza uma busca com filtros (clausula "where")
	 * 
	 * @param whereClauses
	 * @return
	 */
	public List<T> find(Map<String, String> whereClauses, boolean ascendingOrder, String...orderBy) {
		// Unlike listAll, this returns null when the query fails.
		List<T> list = null;
		try {
			QueryBuilder<T, String> q = dao.queryBuilder();
			// Filters are added only when orderBy is non-null. A call without orderBy passes an
			// empty array and still filters; an explicit null returns every row unfiltered.
			if (orderBy != null) {
				if (whereClauses != null && whereClauses.size() > 0) {
					Set<Map.Entry<String, String>> entries = whereClauses.entrySet();
					Where<T, String> where = q.where();
					boolean first = true;
					// Conditions are equality checks joined with AND, built in the map's iteration
					// order.
					for (Map.Entry<String, String> entry : entries) {
						if (!first) {
							where.and();
						}
						where.eq(entry.getKey(), entry.getValue());
						first = false;
					}
				}
				for (String o : orderBy) {
					q.orderBy(o, ascendingOrder);
				}
			}
			list = q.query();
		} catch (Exception e) {
			Log.e(TAG, "Falha ao listar objetos (find): " + e.getMessage());
		}
		return list;
	}
}
