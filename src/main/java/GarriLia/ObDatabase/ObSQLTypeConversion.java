package GarriLia.ObDatabase;

import GarriLia.ObRTTypes.ObField;

import java.util.Hashtable;

/**
 * Chooses the database type for one runtime field. It takes the field's default type if the driver
 * offers it, otherwise the first offered alternate type, otherwise the default type anyway.
 */
public final class ObSQLTypeConversion
{
	private		ObField		m_field;
	private		int			m_acceptedType;
	private		String		m_typeName;
	private		boolean		m_isNullable;
	private		boolean		m_isFixedPrecision;

	ObSQLTypeConversion
	(
		ObField		field
	)
	{
		m_field			= field;
		m_acceptedType	= 0;
	}

	/**
	 * Returns an int indicating the type accepted by the field for the database
	 */
	public final int getAcceptedType()
	{
		return m_acceptedType;
	}

	/**
	 * Returns a String containing the database type name of the field
	 */
	public final String getTypeName()
	{
		return new String(m_typeName);
	}

	/**
	 * Returns a boolean indicating whether or not the type is nullable
	 */
	public final boolean isNullable()
	{
		return m_isNullable;
	}

	/**
	 * Returns a boolean indicating whether or not the type is fixed precision
	 */
	public final boolean isFixedPrecision()
	{
		return m_isFixedPrecision;
	}

	/**
	 * Sets database datatype accepted by the given ObField based on provided metadata
	 */
	public final void setAcceptedType
	(
		Hashtable	validSQLTypes
	)
	{
		// Must run before the getters. Until then the accepted type is 0, and nullable and fixed
		// precision are false.
		ObValidSQLType	sqlType;

		// Does the field's preferred type exist in the valid types provided by the database?
		sqlType = (ObValidSQLType) (validSQLTypes.get(new Integer(m_field.getDefaultType())));
		// An alternate is taken only when the default type is absent. Alternates are tried in
		// array order, and the first one found is used.
		if (sqlType == null)
		{
			// The field's preferred type did not exist in the list of valid types from the database,
			// so use the first acceptible alternate type.
			for(int i = 0; i < m_field.getAlternateSQLTypes().length; i++)
			{
				sqlType = (ObValidSQLType) (validSQLTypes.get(new Integer(m_field.getAlternateSQLTypes()[i])));
				if (sqlType != null)
				{
					// Mapped to the first valid alternate type provided.
					m_acceptedType			= sqlType.getDataType();
					m_typeName				= sqlType.getTypeName();
					m_isNullable			= sqlType.isNullable();
					m_isFixedPrecision		= sqlType.isFixedPrecision();
					break;
				}
			}
		}
		else
		{
			// The field's preferred type was found in the list of valid types provided for the database.
			m_acceptedType			= sqlType.getDataType();
			m_typeName				= sqlType.getTypeName();
			m_isFixedPrecision		= sqlType.isFixedPrecision();
			m_isNullable			= sqlType.isNullable();
		}

		// If the accepted type is still zero, it means that the above failed.  If neither the default type of
		// an alternate type from the list are found, then use the defalt type of the field.
		if (m_acceptedType == 0)
		{
			m_acceptedType = m_field.getDefaultType();
			m_typeName = java.sql.JDBCType.valueOf(m_acceptedType).getName();
		}
	}

	public final boolean convertPrecision()
	{
		// Precision or scale conversion is never reported as needed.
		return false;
	}

}
