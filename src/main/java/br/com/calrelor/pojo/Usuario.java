package br.com.calrelor.pojo;

import java.io.Serializable;

import br.com.calrelor.enums.TipoAutenticacao;

/**
 * The user sent to the account services: login, registration and social login.
 */
public class Usuario implements Serializable {

	/**
	 * Fixed serial id; changing it stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = -6185436472160920573L;
	private String nome;
	private String sobrenome;
	private String login;
	private String senha;
	private String email;
	/**
	 * The login and registration screens always send 32.
	 */
	private Integer clientType;
	private String cidade;
	private String estado;
	private String pais;
	private String endereco;
	private String dataNascimento;
	private String sexo;
	/**
	 * The push registration id; null when push setup failed.
	 */
	private String token;
	private TipoAutenticacao tipoAcesso;
	/**
	 * The screens shown always set "ANDROID".
	 */
	private String plataforma;
	private String localeDevice;

	/**
	 * Sets only these six fields; the rest stay null until their setters run.
	 */
	public Usuario(String nome, String sobrenome, String login, String senha,
			String email, Integer clientType) {
		super();
		this.nome = nome;
		this.sobrenome = sobrenome;
		this.login = login;
		this.senha = senha;
		this.email = email;
		this.clientType = clientType;
	}

	public String getDataNascimento() {
		return dataNascimento;
	}

	public String getEmail() {
		return email;
	}

	public String getLogin() {
		return login;
	}

	public String getNome() {
		return nome;
	}

	public String getSenha() {
		return senha;
	}

	public String getSexo() {
		return sexo;
	}

	public TipoAutenticacao getTipoAcesso() {
		return tipoAcesso;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setDataNascimento(String dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setLocaleDevice(String localeDevice) {
		this.localeDevice = localeDevice;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public void setPlataforma(String plataforma) {
		this.plataforma = plataforma;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public void setTipoAcesso(TipoAutenticacao tipoAcesso) {
		this.tipoAcesso = tipoAcesso;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
